/*
 * Indexed access to items of type T, with a count and reverse lookup.
 */
package app.list;

public interface ItemProvider<T> {
    T getItem(int index);

    int getItemsCount();

    int indexOf(T t);
}
