/*
 * Wraps a list of FlyPlanPersonEntity in the field root. toString prints the list, whose elements
 * use the default Object toString.
 */
package com.velrerel.dronecontrolsys.bean;

import java.util.List;

public class FlyPlanPersonRoot {
    private List<FlyPlanPersonEntity> root;

    public List<FlyPlanPersonEntity> getRoot() {
        return root;
    }

    public void setRoot(List<FlyPlanPersonEntity> root) {
        this.root = root;
    }


    @Override
    public String toString() {
        return "FlyPlanPersonRoot{" +
                "root=" + root +
                '}';
    }
}
