/*
 * Process-wide holder for the DialogProcessor that the activity base uses to show dialogs. The
 * holder class creates the single instance on the first getInstance call. The processor stays null
 * until setDialogProcessor, which returns the manager so calls can be chained.
 */
package com.dortemex.android.lib.mvvm;

import processor.DialogProcessor;

public class DialogManager {
    private DialogProcessor dialogProcessor;

    private static class InstanceHolder{
        public static final DialogManager INSTANCE = new DialogManager();
    }
    public static DialogManager getInstance(){
        return InstanceHolder.INSTANCE;
    }

    public DialogManager setDialogProcessor(DialogProcessor dialogProcessor) {
        this.dialogProcessor = dialogProcessor;
        return this;
    }
    public DialogProcessor getiDialogProcessor() {
        return dialogProcessor;
    }


}
