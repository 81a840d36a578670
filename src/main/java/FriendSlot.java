/**
 * A slot of the friend invite list and the state it is in.
 */
public class FriendSlot {
    int state;

    public void copyFrom(FriendSlot other) {
        state = other.state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
