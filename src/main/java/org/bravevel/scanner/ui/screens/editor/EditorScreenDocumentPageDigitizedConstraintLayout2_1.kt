package org.bravevel.scanner.ui.screens.editor
