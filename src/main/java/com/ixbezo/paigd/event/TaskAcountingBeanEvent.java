/*
 * Holds a single TaskAcountingInfoBean that is set by the constructor or the setter. It also
 * prints that bean inside braces through toString.
 */
package com.ixbezo.paigd.event;

import com.ixbezo.paigd.bean.TaskAcountingInfoBean;

public class TaskAcountingBeanEvent {
    /**
     * The bean is rendered with its own toString, and a null bean prints as bean=null.
     */
    @Override
    public String toString() {
        return "TaskAcountingBeanEvent{" +
                "bean=" + bean +
                '}';
    }

    private TaskAcountingInfoBean bean;

    public TaskAcountingBeanEvent(TaskAcountingInfoBean bean) {
        this.bean = bean;
    }

    public TaskAcountingInfoBean getBean() {
        return bean;
    }

    public void setBean(TaskAcountingInfoBean bean) {
        this.bean = bean;
    }
}
