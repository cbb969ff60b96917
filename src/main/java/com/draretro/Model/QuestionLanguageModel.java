package com.draretro.Model;

/**
 * Element type of the per-language question list kept in the session; declares no state.
 */
public class QuestionLanguageModel {
}
