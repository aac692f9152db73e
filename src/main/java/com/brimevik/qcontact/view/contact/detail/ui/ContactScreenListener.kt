package com.brimevik.qcontact.view.contact.detail.ui

/** What the contact detail screen asks its activity to do. */
interface ContactScreenListener {
    fun onEdit()
    fun onConfirm()
    fun onPickContact()
    fun onShare()
    fun onSaved()
    fun onClose()
    fun onPickRingtone()
    fun onAddContact()
    fun onCopyNumber()
    fun onDelete()
    fun onDeleted()
    fun onProfileMissing()
}
