/*
 * Tags for avatar events on the shared bus: a pick request, the compressed image bytes, and a busy
 * flag.
 */
package biz.drarenor.iwc.bossattraction.controller.profile.event;

public enum AvatarAction {
    SelectAvatar, TransferImageArray, UserAatarProcessing
}
