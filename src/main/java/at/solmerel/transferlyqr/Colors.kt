package at.solmerel.transferlyqr

import androidx.compose.ui.graphics.Color

// The dark palette: Mint marks actions and selection, Text and Muted are read on Bg and Surface2.
val Mint = Color(0xFF3DDC97)
val Text = Color(0xFFE8F1ED)
val Muted = Color(0xFF8FA39B)
val Surface2 = Color(0xFF17211D)
val Bg = Color(0xFF0D1411)
