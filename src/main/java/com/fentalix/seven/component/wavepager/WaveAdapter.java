package com.fentalix.seven.component.wavepager;

/**
 * Supplies the marks a WavePager shows and holds the index of the current one. The default has no
 * items.
 */
public class WaveAdapter {
    public int currentIndex = 0;
    /**
     * A subclass sets this when its data changes; cleanDirt() reads and clears it.
     */
    protected boolean mDirty = false;

    public int getCurrentIndex() {
        return currentIndex;
    }

    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
    }

    public int getCount() {
        // The base adapter has no items, so a pager using it has nothing to show.
        return 0;
    }

    public WaveMark getItemMark(int position) {
        return null;
    }

    public void onSelected() {
    }

    /**
     * Returns true once after the data changed, so the pager reloads its marks.
     */
    public boolean cleanDirt() {
        // Read-and-clear: one data change makes cleanDirt() return true exactly once, so the pager
        // reloads once.
        boolean dirty = mDirty;
        mDirty = false;
        return dirty;
    }
}
