package biz.drarenor.iwc.bossattraction.scene;

/**
 * Another name for resources.SceneHandler: the group and company chosen in the session.
 */
public class SceneHandler extends biz.drarenor.iwc.bossattraction.resources.SceneHandler {

    /**
     * Returns the shared parent instance, not one of this class; casting it to this class fails.
     */
    public static biz.drarenor.iwc.bossattraction.resources.SceneHandler getInstance() {
        return biz.drarenor.iwc.bossattraction.resources.SceneHandler.getInstance();
    }
}
