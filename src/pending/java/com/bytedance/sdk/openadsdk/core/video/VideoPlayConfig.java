/*
 * VideoModel subtype that adds an integer level; setPlayerInfo casts its model to this type.
 */
package com.bytedance.sdk.openadsdk.core.video;

import com.bykv.vk.openvk.media.player.api.model.MediaSource;
import com.bykv.vk.openvk.media.player.api.model.VideoModel;

public class VideoPlayConfig extends VideoModel {
   /**
    * Set once in the constructor.
    */
   public final int level;

   public VideoPlayConfig(String s, MediaSource primarySource, MediaSource secondarySource, int width, int height, int level) {
       super(s, primarySource, secondarySource, width, height);
       this.level = level;
   }
}
