/*
 * Base for the robot message types, extending LIVMessageContent and holding the 1/0 values used by
 * their needEva flags.
 */
package ralredor.live800sdk.message.robot;

import ralredor.live800sdk.message.LIVMessageContent;

public abstract class LIVRobotMessage extends LIVMessageContent{
	public static int NEED_EVA=1;
	public static int NOT_NEED_EVA=0;
}
