package de.i42.drwalter.core.utils;

import android.view.View;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

/**
 * Checks that the required form fields are filled and shows or hides the error view.
 */
public class FormValidator {

    /**
     * Fields are checked in the order they were added; an empty list always validates.
     */
    private final List<EditText> formFields = new ArrayList<>();
    private View validationErrorView;

    public void addFormField(EditText editText) {
        formFields.add(editText);
    }

    public void setValidationErrorView(View view) {
        validationErrorView = view;
    }

    /**
     * @return true when every required field holds text other than blanks
     */
    public boolean validateForm() {
        boolean valid = true;
        for (EditText formField : formFields) {
            // Text made only of whitespace counts as empty.
            if (formField.getText().toString().trim().isEmpty()) {
                valid = false;
            }
        }
        // Without an error view, only the result is returned.
        if (validationErrorView != null) {
            validationErrorView.setVisibility(valid ? View.GONE : View.VISIBLE);
        }
        return valid;
    }
}
