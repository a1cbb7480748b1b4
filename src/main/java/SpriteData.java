/**
 * A sprite file as GameCanvas.loadSpriteData reads it: modules cut from the images, frames built
 * from modules, and animations as (frame, duration) pairs.
 */
public class SpriteData {
    public String[] imageNames;
    public short[] modules;
    public short[][] frames;
    public short[][] collideBoxes;
    public short[][] attackBoxes;
    public short[][] animations;
    public byte[] animFrameCounts;
    public byte[] animBoxes;
}
