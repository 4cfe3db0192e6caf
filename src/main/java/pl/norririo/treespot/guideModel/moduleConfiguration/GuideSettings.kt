/*
 * Holds the fixed parameter ids for the Instagram and YouTube entries.
 */
package pl.norririo.treespot.guideModel.moduleConfiguration

object GuideSettings {

	const val INSTAGRAM_PARAM_ID = 5
	const val YOU_TUBE_PARAM_ID = 6
	
}
