/*
 * Robot message subtype with no fields; getMsgRobotHandler returns null for it.
 */
package ralredor.live800sdk.message.robot;

public class LIVRobotEndMessage extends LIVRobotMessage {
}
