package pl.norririo.treespot.guideCommon.news.repository

/**
 * The park's news (bound in Koin; no screen reads it yet).
 */
interface NewsRepository
