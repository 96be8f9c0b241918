/*
 * Push rule PUSH_RISK_FOND. doCheck pushes the RiskFoundPush given at construction, with no
 * canCheck gate.
 */
package app.boost.ui;

public class RiskFondPushChecker extends BasePushCheck {

    private RiskFoundPush riskInfo;

    public RiskFondPushChecker(RiskFoundPush info) {
        riskInfo = info;
    }

    @Override
    public String getRuleName() {
        return "PUSH_RISK_FOND";
    }

    @Override
    public void doCheck(){
        push(riskInfo);
    }
}
