package ralredor.live800sdk.response;

import java.util.List;

/**
 * 连接服务器返回
 *
 */

public class LIVConnectResponse extends LIVResponse {
    /**
     * Filled by Gson from the /init/getInfo reply; the field names are the JSON keys. "1" in
     * chatEndSurvey turns on the survey when the chat ends.
     */
    private String chatEndSurvey;
    private Content content;

    public String getChatEndSurvey() {
        return chatEndSurvey;
    }

    public Content getContent() {
        return content;
    }

    public static class Content {
        private String token;
        private String fileServerUrl;
        /** "3" is the robot service; it must be a decimal integer. */
        private String serviceStatus;
        /** Base address of the web survey; it already holds a "?". */
        private String url;
        private String mapKey;
        private String mcode;
        private List<Evaluate> evaluateList;

        public List<Evaluate> getEvaluateList() {
            return evaluateList;
        }

        public String getFileServerUrl() {
            return fileServerUrl;
        }

        public String getMapKey() {
            return mapKey;
        }

        public String getMcode() {
            return mcode;
        }

        public String getServiceStatus() {
            return serviceStatus;
        }

        public String getToken() {
            return token;
        }

        public String getUrl() {
            return url;
        }
    }

    /**
     * One evaluation choice. value is numeric text: up to 5 is a first-level choice, above 5 a
     * second-level one.
     */
    public static class Evaluate {
        private String value;
        private String description;

        public String getDescription() {
            return description;
        }

        public String getValue() {
            return value;
        }
    }
}
