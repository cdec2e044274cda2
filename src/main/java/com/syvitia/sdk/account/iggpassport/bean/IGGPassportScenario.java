/*
 * Two scenarios with fixed int codes, 1 for login and 2 for binding, read back through
 * getScenario.
 */
package com.syvitia.sdk.account.iggpassport.bean;

public enum IGGPassportScenario {
    IGGPassportScenarioLogin(1),
    IGGPassportScenarioBinding(2);

    private final int scenario;

    IGGPassportScenario(int scenario) {
        this.scenario = scenario;
    }

    public int getScenario() {
        return scenario;
    }
}
