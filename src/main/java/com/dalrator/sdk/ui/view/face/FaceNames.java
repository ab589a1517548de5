package com.dalrator.sdk.ui.view.face;

/**
 * The face codes, as they stand in the text: "[name]" is drawn with the drawable emoji_name.
 */
public class FaceNames {
    public static final String[] NAMES = {"[smile]", "[grin]", "[laugh]", "[wink]", "[love]", "[kiss]", "[cool]",
            "[shy]", "[surprise]", "[sleepy]", "[cry]", "[sad]", "[angry]", "[sick]", "[thumbsup]", "[ok]",
            "[clap]", "[heart]", "[rose]", "[gift]"};
}
