// Stand-in for ML Kit's model download conditions. The translate stand-in (see FirebaseTranslator) has no
// model to download, so the conditions change nothing.
package com.google.firebase.ml.common.modeldownload;

public class FirebaseModelDownloadConditions {

    private FirebaseModelDownloadConditions() {
    }

    public static class Builder {

        /**
         * Records nothing, unlike ML Kit, which keeps the Wi-Fi requirement.
         */
        public Builder requireWifi() {
            return this;
        }

        public FirebaseModelDownloadConditions build() {
            return new FirebaseModelDownloadConditions();
        }
    }
}
