/*
 * Lets a carousel report that it has reached either end, along with the bound position.
 */
package app.listeners;

/**
 * Told when an image carousel binds its first or its last item.
 */
public interface FilterCallback {
    void onFirstItemShown(int position);

    void onLastItemShown(int position);
}
