[
 {
  "id": 11,
  "name": "Puzzle Quest",
  "anchor": "Puzzle Quest - install",
  "network_icon": "https://cpabuild.com/icons/11.png",
  "url": "https://cpabuild.com/click/11",
  "payout": "1.20",
  "conversion": "Install and open",
  "category_id": "1"
 },
 {
  "id": 12,
  "name": "Coin Farm",
  "anchor": "Coin Farm - install",
  "network_icon": "https://cpabuild.com/icons/12.png",
  "url": "https://cpabuild.com/click/12",
  "payout": "2.50",
  "conversion": "Install and open",
  "category_id": "1"
 },
 {
  "id": 13,
  "name": "Survey Club",
  "anchor": "Survey Club - sign up",
  "network_icon": "https://cpabuild.com/icons/13.png",
  "url": "https://cpabuild.com/click/13",
  "payout": "3.10",
  "conversion": "Sign up",
  "category_id": "2"
 }
]