/*
 * Callback that receives a group index, a child index and a raw position for a child click.
 */
package app.listener2;

public interface ChildItemClickListener {
    void onChildItemClick(int groupIndex, int childIndex,int positionRaw);
}
