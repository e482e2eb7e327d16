/*
 * Common base type for the robot message handlers; it adds no members of its own.
 */
package ralredor.live800sdk.msghandler.robot;

import ralredor.live800sdk.msghandler.MsgHandler;

public abstract class RobotMsgHandler extends MsgHandler {
}
