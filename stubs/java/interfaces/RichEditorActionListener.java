// Stand-in for the mentions editor's action listener (the mentions library is not served): told when the suggestions list shows or hides.
package interfaces;

public interface RichEditorActionListener {
    void onShow();

    void onHide();
}
