package jalleza;

/**
 * One control point of a BP list: a tick location and its value, written as "location=value".
 */
public class ListValue implements Cloneable {
    private int location;
    private int value;

    public ListValue(int location, int value) {
        this.location = location;
        this.value = value;
    }

    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new InternalError(e.getMessage());
        }
    }

    public int getLocation() {
        return location;
    }

    public String toString() {
        return location + "=" + value;
    }
}
