/*
 * Entity holding a boxed Long id, which may be null, and a name, both changeable after
 * construction.
 */
package com.velrerel.dronecontrolsys.greendao.entity;

public class User {
    private Long id;
    private String name;

    public User(Long id, String name) {
        this.id = id;
        this.name = name;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
