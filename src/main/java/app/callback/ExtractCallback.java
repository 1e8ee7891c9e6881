/*
 * LanguageExtractTask implements this and hands itself to ModuleExtractTask.
 */
package app.callback;

/**
 * Hears when a language module's unpacking starts and whether it succeeded.
 */
public interface ExtractCallback {
    void onExtractStart();

    void onExtractResult(boolean extracted);
}
