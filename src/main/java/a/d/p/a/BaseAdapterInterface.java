/*
 * Callback contract for telling an implementer that the item with a given int id changed.
 */
package a.d.p.a;

public interface BaseAdapterInterface {

    public void updateOnThisItem(int id);
}
