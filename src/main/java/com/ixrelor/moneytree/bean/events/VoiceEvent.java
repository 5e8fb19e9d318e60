package com.ixrelor.moneytree.bean.events;

/**
 * 语音播报状态改变, 资讯页据此更新播放按钮.
 */
public class VoiceEvent {
}
