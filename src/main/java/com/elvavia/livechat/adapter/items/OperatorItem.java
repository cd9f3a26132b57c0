/*
 * Pairs an operator's numeric id with the display name that OperatorAdapter shows; the no-argument
 * form leaves id 0 and name null.
 */
package com.elvavia.livechat.adapter.items;

public final class OperatorItem{

    public OperatorItem(){};
    
    public OperatorItem(int operatorId, String name) {        
        this.operatorId = operatorId;
        this.name = name;
    }
    
    public int getOperatorId() {
        return operatorId;
    }
    public String getName() {
        return name;
    }
    
    private int operatorId;
    private String name;
}
