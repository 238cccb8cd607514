/*
 * Groups string constants in nested interfaces, whose fields are implicitly public static final.
 * They are read as, for example, VerifyCodeConstants.ActivityNames.ActionNames.finishAction.
 */
package app.verify;

public class VerifyCodeConstants {


    public interface ActivityNames{
        String verifyCodeActivityName = "VertifyCodeV2Activity";

        public interface ActionNames {
            String finishAction = "finish";
        }
    }


}
