/*
 * Wraps a list of voice mail entries, each a VoiceMailsDTO carrying an id, a name, a plain URL, a
 * signed URL and a delete flag. Unlike the other beans here it does not implement Serializable,
 * and nothing copies or checks the list, so the caller and this object share one list instance.
 */
package com.fenrofen.sdk.bean;

import java.util.List;


public class VoicePetMailInfo {


    private List<VoiceMailsDTO> voiceMails;

    public List<VoiceMailsDTO> getVoiceMails() {
        return voiceMails;
    }

    public void setVoiceMails(List<VoiceMailsDTO> voiceMails) {
        this.voiceMails = voiceMails;
    }

    public static class VoiceMailsDTO {
        private String id;
        /**
         * Kept as a String rather than a boolean, so callers must compare its text; the getter
         * returns whatever was set, possibly null.
         */
        private String canNotDelete;
        private String name;
        private String url;
        private String signedUrl;

        public String getId() {
            return id;
        }

        public String getCanNotDelete() {
            return canNotDelete;
        }

        public String getName() {
            return name;
        }

        public String getUrl() {
            return url;
        }

        public String getSignedUrl() {
            return signedUrl;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setCanNotDelete(String canNotDelete) {
            this.canNotDelete = canNotDelete;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setSignedUrl(String signedUrl) {
            this.signedUrl = signedUrl;
        }
    }
}
