package de;

import com.calmemex.android.view.form.FormView;

import ee.InputView;

/** Fills a new input with the value the form's submit data holds for it (an edited file's). */
public final class InputOptionsTask implements Runnable {
    public final FormView host;
    public final InputView inputView;

    public InputOptionsTask(FormView host, InputView inputView) {
        this.host = host;
        this.inputView = inputView;
    }

    @Override
    public final void run() {
        String value = host.getInputValue(inputView.getInput(), inputView.isDateInput());
        if (value.length() > 0) inputView.post(() -> inputView.setValue(value));
    }
}
