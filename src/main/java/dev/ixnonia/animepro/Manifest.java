package dev.ixnonia.animepro;

/**
 * Wrapper class for the AndroidManifest.xml file.
 */
public final class Manifest {

  /** Permission name constants. */
  public static final class permission {
    /**
     * Literal constant for <permission> tag <code>dev.ixnonia.animepro.permission.C2D_MESSAGE</code>
     * from the AndroidManifest.
     */
    public static final String C2D_MESSAGE="dev.ixnonia.animepro.permission.C2D_MESSAGE";
  }

}
