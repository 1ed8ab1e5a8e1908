// Stand-in for CircleProgressView's TextMode (at.grabner:circleprogress).
package at.grabner.circleprogress;

/** What CircleProgressView writes in its centre: the text set with setText, or the value. */
public enum TextMode {
    TEXT,
    VALUE
}
