// Stand-in for FlycoDialog OnBtnClickL: told when one of a dialog's buttons is pressed.
package com.flyco.dialog.listener;

public interface OnBtnClickL {
    void onBtnClick();
}
