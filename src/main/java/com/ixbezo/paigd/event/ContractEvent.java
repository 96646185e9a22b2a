package com.ixbezo.paigd.event;

/**
 * The contract picked in the contract list: its name and id.
 */
public class ContractEvent {
    private String contractName;
    private int id;

    public ContractEvent(String contractName, int id) {
        this.contractName = contractName;
        this.id = id;
    }

    public String getContractName() {
        return contractName;
    }

    public int getId() {
        return id;
    }
}
