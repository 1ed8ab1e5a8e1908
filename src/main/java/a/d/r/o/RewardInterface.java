package a.d.r.o;

/**
 * Receives the reward of a finished reward ad, with the position it was asked for.
 */
public interface RewardInterface {

    public void reward(int pos);
}
