/**
 * A house on a street: which street, its level, its owner and where it stands in world pixels.
 */
public class House {
    public int tileType;
    public int tileId;
    public int level;
    public int owner;
    public int x;
    public int y;
    public Actor sprite;
}
