package voice;

import android.content.Context;
import android.speech.tts.TextToSpeech;

/** Speaks a screen's voice answers and keeps the state of the voice choice (listening, picked, ...). */
public final class VoiceAssistant {
    public final TextToSpeech speech;
    public int state;

    public VoiceAssistant(Context context) {
        speech = new TextToSpeech(context, status -> {
        });
    }

    public void setState(int state) {
        this.state = state;
    }

    public void speak(String message) {
        speech.speak(message, TextToSpeech.QUEUE_FLUSH, null, "announce");
    }
}
