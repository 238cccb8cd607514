package com.dortemex.android.business.employee.information.model;

import java.io.Serializable;
import java.util.Objects;

/**
 * A role an employee can hold; checked while it is selected.
 */
public class RoleMode implements Serializable {

    private Integer id;
    private String name;
    private boolean checked;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof RoleMode && Objects.equals(id, ((RoleMode) o).id);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(id);
    }
}
