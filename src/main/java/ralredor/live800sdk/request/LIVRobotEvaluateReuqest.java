package ralredor.live800sdk.request;

import ralredor.live800sdk.data.LIVChaterData;

/**
 * 机器人回答评价请求
 *
 */

public class LIVRobotEvaluateReuqest extends LIVRequest {
    /**
     * Read once at construction, like the other robot requests.
     */
    private String uniquekey = LIVChaterData.getInstance().getUniqueKey();
    private String msgType = "evaluate";
    /** The question and the id of the robot answer being rated. */
    private String question = "";
    private String id = "";
    private Evaluate evaluate;

    public LIVRobotEvaluateReuqest(String question, String id, String value) {
        this.question = question;
        this.id = id;
        this.evaluate = new Evaluate(value);
    }

    public Evaluate getEvaluate() {
        return evaluate;
    }

    public static class Evaluate {
        private String value = "";
        private String content = "";

        public Evaluate(String value) {
            this.value = value;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
