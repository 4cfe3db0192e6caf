/*
 * Defines the preferences store name passed to SettingDataProvider's constructor.
 */
@file:JvmName("SettingDataProviderKt")

package pl.norririo.treespot.commonModel

const val CONTACT_DATA_PROVIDER_NAME = "contact_data_provider"
