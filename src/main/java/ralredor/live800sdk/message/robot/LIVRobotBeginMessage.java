/*
 * Robot message subtype with no fields of its own; getMsgRobotHandler maps it to
 * RobotBeginMessageHandler.
 */
package ralredor.live800sdk.message.robot;

public class LIVRobotBeginMessage extends LIVRobotMessage{

}
