/*
 * Declares an empty repository class that only inherits ViewModelFactory.
 */
package repository

import base.ViewModelFactory

class ApiRepository : ViewModelFactory()
