// Replacement for the PrettyDialog library (libs.mjn.prettydialog), which is not served here.
// Written from the app's calls: told when a dialog button is pressed.
package libs.mjn.prettydialog;

public interface PrettyDialogCallback {
    void onClick();
}
