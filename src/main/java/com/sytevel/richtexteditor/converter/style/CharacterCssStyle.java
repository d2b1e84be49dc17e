package com.sytevel.richtexteditor.converter.style;

/**
 * CSS style for character element e.g. span
 * */
public interface CharacterCssStyle {
}
