// Stand-in for bigkoo Android-PickerView OptionsPickerView: the app only declares a field of this type and never builds one, so no member is given.
package com.bigkoo.pickerview;

public class OptionsPickerView<T> {

    private OptionsPickerView() {
    }
}
