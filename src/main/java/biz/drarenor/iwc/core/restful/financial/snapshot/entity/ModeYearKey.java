/*
 * Key object over a public string mode and an integer year; equals and hashCode are both built on
 * these two fields.
 */
package biz.drarenor.iwc.core.restful.financial.snapshot.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Objects;

public class ModeYearKey implements Serializable {
    @SerializedName(value = "mode")
    public String mode;
    @SerializedName(value = "year")
    public int year;

    public void setMode(String mode) {
        this.mode = mode;
    }

    public void setYear(int year) {
        this.year = year;
    }

    @Override
    public int hashCode() {
        // Hashes the year's digits followed by mode: year 3 with mode "2" hashes "32". A null mode
        // appends "null", and equals covers null through Objects.equals.
        return (year + mode).hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        ModeYearKey other = (ModeYearKey) obj;
        return year == other.year && Objects.equals(mode, other.mode);
    }
}
