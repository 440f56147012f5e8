package kc

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** The day as the chat shows it, e.g. "16/12/2026". */
fun Date.formatDate(): String = SimpleDateFormat("dd/MM/yyyy", Locale("pt", "BR")).format(this)

/** The time of day as the chat shows it, e.g. "14:05". */
fun Date.formatTime(): String = SimpleDateFormat("HH:mm", Locale("pt", "BR")).format(this)
