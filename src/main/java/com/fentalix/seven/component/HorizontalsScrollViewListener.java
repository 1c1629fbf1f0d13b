package com.fentalix.seven.component;

/**
 * Receives the scroll changes of an ObservableHorizontalScrollView.
 */
public interface HorizontalsScrollViewListener {
    /**
     * x and y are the new scroll offsets; oldx and oldy are the previous ones, in pixels.
     */
    void onScrollChanged(ObservableHorizontalScrollView scrollView, int x, int y, int oldx, int oldy);
}
